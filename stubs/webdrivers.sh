#!/usr/bin/env bash
# Stand-in for WebDriverManager's driver download site, which this machine cannot reach.
# It takes Chromium, Firefox and their drivers from the package registries, puts the drivers in
# WebDriverManager's cache and names their versions, so that setup() asks no server; then it runs
# the command it is given.   Usage: stubs/webdrivers.sh CMD ARGS...
set -euo pipefail
export PATH="$HOME/.cargo/bin:$PATH"

missing=""
for pkg in chromium chromium-driver firefox-esr xvfb; do
  dpkg-query -W -f='${Status}' "$pkg" 2>/dev/null | grep -q "ok installed" || missing="$missing $pkg"
done
if [ -n "$missing" ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y $missing
fi
# Debian has no geckodriver; crates.io has it.
[ -x "$HOME/.cargo/bin/geckodriver" ] || cargo install --locked geckodriver

case "$(uname -m)" in
  aarch64) arch=linux-arm64 ;;
  *) arch=linux64 ;;
esac
chrome_version=$(chromedriver --version | awk '{print $2}')
gecko_version=$(geckodriver --version | awk 'NR==1{print $2}')
cache="$HOME/.cache/selenium"
# Copies, not links: a copied chromedriver starts Debian's launcher /usr/bin/chromium.
mkdir -p "$cache/chromedriver/$arch/$chrome_version" "$cache/geckodriver/$arch/$gecko_version"
cp "$(command -v chromedriver)" "$cache/chromedriver/$arch/$chrome_version/chromedriver"
cp "$HOME/.cargo/bin/geckodriver" "$cache/geckodriver/$arch/$gecko_version/geckodriver"

# Chromium refuses to run as root without --no-sandbox.
if [ "$(id -u)" = 0 ]; then
  echo 'export CHROMIUM_FLAGS="$CHROMIUM_FLAGS --no-sandbox"' > /etc/chromium.d/no-sandbox
fi

export WDM_CHROMEDRIVERVERSION="$chrome_version" WDM_GECKODRIVERVERSION="$gecko_version"
exec "$@"
